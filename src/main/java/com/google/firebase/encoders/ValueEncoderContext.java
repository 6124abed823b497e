package com.google.firebase.encoders;

import java.io.IOException;

public interface ValueEncoderContext {
    ValueEncoderContext add(boolean value) throws IOException;

    ValueEncoderContext add(String value) throws IOException;
}

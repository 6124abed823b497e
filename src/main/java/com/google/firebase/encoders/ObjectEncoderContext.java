package com.google.firebase.encoders;

import java.io.IOException;

import encoding.FieldKey;

public interface ObjectEncoderContext {
    ObjectEncoderContext add(FieldKey field, Object value) throws IOException;

    ObjectEncoderContext add(FieldKey field, int value) throws IOException;

    ObjectEncoderContext add(FieldKey field, long value) throws IOException;
}

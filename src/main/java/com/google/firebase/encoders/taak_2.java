package com.google.firebase.encoders;

import java.io.IOException;
import java.io.Writer;

public interface taak_2 {
    void taak(Object value, Writer writer) throws IOException;
}

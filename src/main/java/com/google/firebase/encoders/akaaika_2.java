package com.google.firebase.encoders;

import java.io.IOException;

public interface akaaika_2<TValue, TContext> {
    void taak(TValue value, TContext context) throws IOException;
}

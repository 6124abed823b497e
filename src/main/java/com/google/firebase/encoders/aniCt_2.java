package com.google.firebase.encoders;

import java.io.IOException;

import encoding.FieldKey;

public interface aniCt_2 {
    aniCt_2 DanainnDt(FieldKey field, Object value) throws IOException;

    aniCt_2 akaaika(FieldKey field, int value) throws IOException;

    aniCt_2 taak(FieldKey field, long value) throws IOException;
}

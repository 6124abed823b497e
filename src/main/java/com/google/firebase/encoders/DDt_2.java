package com.google.firebase.encoders;

import java.io.IOException;

public interface DDt_2 {
    DDt_2 DDt(boolean value) throws IOException;

    DDt_2 aniCt(String value) throws IOException;
}

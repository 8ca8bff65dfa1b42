// Stand-in for the result card SDK's entrance type (the SDK can't be had here).
package com.zaprrj.resultcard;

public enum EntranceType {
    OUTER_SCENE,
    OUTER_FUNC
}

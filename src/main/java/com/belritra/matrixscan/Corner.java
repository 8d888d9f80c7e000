package com.belritra.matrixscan;

//The corners are described as following:
//(1)----(2)
//|      |
//(3)----(4)
enum Corner {
    /**
     * Ordinals run 0 to 3, one below the drawn numbers.
     */
    TOP_LEFT,
    TOP_RIGHT,
    BOT_LEFT,
    BOT_RIGHT
}

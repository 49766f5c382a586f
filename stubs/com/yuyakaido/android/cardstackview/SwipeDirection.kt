// Stand-in for the card stack view library's swipe direction (com.yuyakaido.android.cardstackview.SwipeDirection),
// which is not served.
package com.yuyakaido.android.cardstackview

enum class SwipeDirection {
    Left,
    /**
     * Only Left and Right here; the library also has Top and Bottom.
     */
    Right
}

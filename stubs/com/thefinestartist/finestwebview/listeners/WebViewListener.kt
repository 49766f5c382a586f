// Stand-in for FinestWebView's page listener (com.thefinestartist.finestwebview.listeners.WebViewListener), which is
// not served: a base class whose callbacks do nothing until overridden.
package com.thefinestartist.finestwebview.listeners

abstract class WebViewListener {

    /** A page has finished loading. */
    open fun onPageFinished(url: String?) {}
}

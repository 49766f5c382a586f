/*
 * Plain holder that pairs a heading with optional content text for SmallTitleView.
 */
package com.calrivan.uls.core.util

class SmallTitle(val title: String, val content: String?)

/*
 * Declares an empty public class with no fields or methods.
 */
package com.mivovo.cricket;

public class ScreenSlidePageFragment {}

package com.ralbetec.babybus.core.service.placeholder;

/**
 * Declares an empty class with no fields or methods.
 */
public class EmptyPlaceholderHelper {

}

/*
 * Declares an empty class with no fields or methods.
 */
package com.app.star.good_result;

public class Test {
}

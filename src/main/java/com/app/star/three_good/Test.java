/*
 * Declares an empty public class Test with no members.
 */
package com.app.star.three_good;

public class Test {
}

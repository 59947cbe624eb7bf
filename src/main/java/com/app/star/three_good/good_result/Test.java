/*
 * Declares an empty public class Test with no members.
 */
package com.app.star.three_good.good_result;

public class Test {
}

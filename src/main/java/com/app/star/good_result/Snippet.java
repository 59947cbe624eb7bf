/*
 * Declares a program entry point whose main method does nothing.
 */
package com.app.star.good_result;

public class Snippet {
	public static void main(String[] args) {

	}
}

/*
 * Declares an empty class with no fields or methods.
 */
package com.app.star.dialog;

public class Snippet {
}

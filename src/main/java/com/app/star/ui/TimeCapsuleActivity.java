/*
 * Declares an empty class with no superclass, fields or methods.
 */
package com.app.star.ui;

public class TimeCapsuleActivity
{
}

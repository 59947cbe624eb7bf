/*
 * Declares no fields, so Gson parses any JSON object into an empty instance.
 */
package com.app.star.pojo;

import java.io.Serializable;

public class ExerciseFlowerSetting implements Serializable {
}

/*
 * Empty target for the chatCount object in ChatEntity. Parsing fills no fields in it.
 */
package com.app.star.pojo;

public class ChatCount {

}

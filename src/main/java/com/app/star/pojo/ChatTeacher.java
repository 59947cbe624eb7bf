package com.app.star.pojo;

/** A teacher among the chat contacts: the same fields as a family member. */
public class ChatTeacher extends ChatFamily {
}

package com.my.student_for_androidphone.content.dto;

/**
 * A set of questions (declared by the true/false view).
 */
public class KnowledgeDtos {
}

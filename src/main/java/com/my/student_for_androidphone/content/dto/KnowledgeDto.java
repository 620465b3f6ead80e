package com.my.student_for_androidphone.content.dto;

/**
 * A question of a set or a match.
 */
public class KnowledgeDto {
}

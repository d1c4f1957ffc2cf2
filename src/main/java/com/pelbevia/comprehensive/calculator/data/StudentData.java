package com.pelbevia.comprehensive.calculator.data;

/**
 * One course of the student: its name, score and credit as read from the sheet.
 */
public class StudentData {
    private final String course;
    private final String score;
    private final String credit;

    public StudentData(String course, String score, String credit) {
        this.course = course;
        this.score = score;
        this.credit = credit;
    }

    public String getCourse() {
        return course;
    }

    public String getScore() {
        return score;
    }

    public String getCredit() {
        return credit;
    }
}

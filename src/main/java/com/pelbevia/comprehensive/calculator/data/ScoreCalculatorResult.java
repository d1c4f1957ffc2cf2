package com.pelbevia.comprehensive.calculator.data;

/**
 * One line of the report: a label and its value.
 */
public class ScoreCalculatorResult {
    private final String name;
    private final String value;

    public ScoreCalculatorResult(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}

/*
 * Computes an academic score from parallel string arrays of course scores and credits, where index
 * i of each array describes the same course. The result is the credit-weighted mean of all scores,
 * adjusted by how many credits count: above 15 credits each credit adds 0.2, and at or below 15
 * each missing credit subtracts 5. When any score is under 60, the failed courses' credits are
 * dropped from that count but not from the mean. Every value is parsed with Float.parseFloat, so a
 * non-numeric entry throws NumberFormatException.
 */
package com.pelbevia.comprehensive.calculator.utils.data;

public class CalculatorData {
    private static final String LOG_TAG = "CalculatorData";

    /**
     * 计算智育成绩
     *
     * @param scores  成绩数组
     * @param credits 各科的学分数组
     * @return 智育成绩
     */
    public static Float getIntellectualScore(String[] scores, String[] credits) {

        Float intellectualScore;

        // An empty scores array counts as not all passed, and both sums are then 0, so the mean is
        // 0/0 and the result is NaN.
        if (isPassAll(scores)) {

            intellectualScore = intellectualScorePassAll(scores, credits);
        } else {

            intellectualScore = intellectualScoreNotPassAll(scores, credits);
        }

        return intellectualScore;
    }

    /**
     * 计算智育成绩 如果及格
     *
     * @param scores  各科成绩Array
     * @param credits 各科学分数Array
     * @return 智育成绩
     */
    private static Float intellectualScorePassAll(String[] scores,
                                                  String[] credits) {

        Float intellectualScore;
        if (sumOfCredits(credits) > 15) {

            // Example: scores 80 and 90 with 10 credits each give (800 + 900) / 20 = 85, and since
            // 20 > 15 it adds 20 * 0.2 = 4, giving 89. Exactly 15 credits takes the else branch
            // with zero penalty.
            intellectualScore = sumOfScoresMultiplyCredits(scores, credits) / sumOfCredits(credits) + sumOfCredits(credits) * 0.2f;
        } else {

            intellectualScore = sumOfScoresMultiplyCredits(scores, credits) / sumOfCredits(credits) - (15 - sumOfCredits(credits)) * 5;
        }
        return intellectualScore;
    }

    /**
     * 计算智育成绩 如果不全部及格
     *
     * @param scores  各科成绩Array
     * @param credits 各科学分数Array
     * @return 智育成绩
     */
    private static Float intellectualScoreNotPassAll(String[] scores,
                                                     String[] credits) {

        Float intellectualScore;
        // Example: scores 50 and 90 with credits 4 and 12 give a mean of (200 + 1080) / 16 = 80,
        // and passed credits are 12, so the result is 80 - (15 - 12) * 5 = 65.
        float allCreditsMinusNotPassCredits = sumOfCredits(credits) - sumOfNotPassCredits(scores, credits);

        if (allCreditsMinusNotPassCredits > 15) {
            intellectualScore = sumOfScoresMultiplyCredits(scores, credits) / sumOfCredits(credits) + allCreditsMinusNotPassCredits * 0.2f;
        } else {

            intellectualScore = sumOfScoresMultiplyCredits(scores, credits) / sumOfCredits(credits) - (15 - allCreditsMinusNotPassCredits) * 5;
        }
        return intellectualScore;
    }

    //不及格课程的学分数之和
    private static Float sumOfNotPassCredits(String[] scores, String[] credits) {

        float SumOfNotPassCredits = 0;
        for (int i = 0; i < scores.length; i++) {
            if (Float.parseFloat(scores[i]) < 60) {
                SumOfNotPassCredits += Float.parseFloat(credits[i]);
            }
        }
        return SumOfNotPassCredits;
    }

    //不及格 个数
    public static Integer sumOfNotPass(String[] scores) {

        Integer sumOfNotPassInt = 0;
        if (isPassAll(scores)) {
            sumOfNotPassInt = 0;
        } else {
            for (int i = 0; i < scores.length; i++) {
                if (Float.parseFloat(scores[i]) < 60) {
                    sumOfNotPassInt++;
                }
            }
        }
        return sumOfNotPassInt;
    }

    //各科 成绩乘学分之和
    private static Float sumOfScoresMultiplyCredits(String[] scores,
                                                    String[] credits) {

        float SumOfScoresMultiplyCredits = 0;

        for (int i = 0; i < scores.length; i++) {
            // credits must have at least as many entries as scores, and any extra credits are
            // ignored here but still counted by sumOfCredits.
            SumOfScoresMultiplyCredits += Float.parseFloat(scores[i]) * Float.parseFloat
                    (credits[i]);
        }

        return SumOfScoresMultiplyCredits;
    }

    //所有学分数之和
    public static Float sumOfCredits(String[] credits) {

        float SumOfCredits = 0;

        for (int i = 0; i < credits.length; i++) {
            SumOfCredits += Float.parseFloat(credits[i]);
        }
        return SumOfCredits;
    }

    public static Float sumOfScores(String[] scores) {
        float SumOfScores = 0;
        for (int i = 0; i < scores.length; i++) {
            SumOfScores += Float.parseFloat(scores[i]);
        }
        return SumOfScores;
    }

    //是否全部及格
    private static Boolean isPassAll(String[] scores) {

        Boolean isPassAll = false;

        for (int i = 0; i < scores.length; i++) {
            // A score of exactly 60 passes, and the loop stops at the first failure.
            if (Float.parseFloat(scores[i]) < 60) {
                isPassAll = false;
                break;
            } else {
                isPassAll = true;
            }
        }
        return isPassAll;
    }

}

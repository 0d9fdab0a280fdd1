package co.lorrelio.gerad.model;

/**
 * Holds a lottery code together with its rewardAssign text.
 */
public class LotteryCodeAppModel {
    public String lotteryCode;
    public String rewardAssign;
}

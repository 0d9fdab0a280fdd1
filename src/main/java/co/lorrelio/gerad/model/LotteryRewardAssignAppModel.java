package co.lorrelio.gerad.model;

import java.util.List;

/**
 * Holds an error message, the final reward and the list of possible rewards.
 */
public class LotteryRewardAssignAppModel {

    public String errorMessage;
    public String finalReward;
    public List<String> possibleReward;

}

/*
 * Holds a comment plan: its serial, a score range given as start and end ints, and three lists of
 * nested row types, each row carrying refSerial and radif.
 */
package co.lorrelio.gerad.model;

import java.util.List;

public class CommentViewModel {

    public int serial;
    public int scoreRangeStart;
    public int scoreRangeEnd;
    public List<SiteCommentsPlanning_Ref3ViewModel> siteCommentsPlanning_Ref3;
    public List<SiteCommentsPlanning_Ref4ViewModel> siteCommentsPlanning_Ref4;
    public List<SiteCommentsPlanning_Ref5ViewModel> siteCommentsPlanning_Ref5;

    /**
     * The nested row classes are inner, not static, so code that builds one directly needs an
     * enclosing CommentViewModel instance.
     */
    public class SiteCommentsPlanning_Ref3ViewModel {
        public int refSerial;
        public int refRadif;
        public String subBody;
        public String stdCode;
        public int radif;
    }

    public class SiteCommentsPlanning_Ref4ViewModel {
        public int refSerial;
        public int radif;
        public String description;
        public int maxReplyCount;
    }

    public class SiteCommentsPlanning_Ref5ViewModel {
        public int refSerial;
        public int radif;
        public String type;
        public String title;
        public boolean isRequirement;
    }

}

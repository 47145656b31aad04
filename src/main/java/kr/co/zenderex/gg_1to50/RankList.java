/*
 * Holds one ranking entry: list id, name, country code and score. The constructor takes the score
 * last, after the country code.
 */
package kr.co.zenderex.gg_1to50;

public class RankList {
    int       listId;
    String    name;
    long      score;
    int       contryCode;
    
    public RankList(int  _listId , String _name , int contry , long vlu) {
        listId      = _listId;
        contryCode   = contry;
        score       = vlu;
        name        = _name;
    }

}

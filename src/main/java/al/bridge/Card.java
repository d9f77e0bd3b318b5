/*
 * A playing card stored as a suit 0 to 3 and a point 0 to 12, where point 0 is the ace and 10 to
 * 12 are jack, queen and king. getGrade gives the honour value (ace 4, king 3, queen 2, jack 1,
 * else 0) used for hand strength, ordering and comparison.
 */
package al.bridge;

public class Card {

   public static final int CLUB = 0;
   public static final int DIAMOND = 1;
   public static final int HEART = 2;
   public static final int SPADE = 3;

   private int type = 0;
   private int point = 0;

   public Card() {
      super();
   }

   public Card(int t, int p) {
      super();
      type = t;
      // The modulo makes 13 wrap to 0, the ace; a negative p stays negative.
      point = p % 13;
   }

   /**
    * Suit is ignored. Grade decides first, so an ace (4) beats a king (3). Among equal grades the
    * point decides, so a 9 beats a 2.
    */
   public boolean biggerThan(Card card)
   {
      if (getGrade() > card.getGrade())
         return true;
      else if (getGrade() == card.getGrade())
      {
         if (getPoint() > card.getPoint())
            return true;
         else
            return false;
      } else
         return false;
   }

   public int getGrade()
   {
      return point == 0 ? 4 : point == 10 ? 1 : point == 11 ? 2
            : point == 12 ? 3 : 0;
   }

   /** scoring value: ace 50, king 40, queen 30, jack 20, others their face value */
   public int getPigPoint()
   {
      return point == 0 ? 50 : point == 10 ? 20 : point == 11 ? 30
            : point == 12 ? 40 : point + 1;
   }

   public int getPoint() {
      return point;
   }

   public int getType() {
      return type;
   }

}

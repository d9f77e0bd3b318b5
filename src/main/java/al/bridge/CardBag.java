/*
 * An unordered pile of cards. get draws and removes a random card using Utils.random, and put adds
 * a single card or drains another bag into this one. getSortedCards returns a new list ordered by
 * suit, then grade, then point, and leaves the bag's own contents untouched.
 */
package al.bridge;

import java.util.ArrayList;

public class CardBag {

   ArrayList<Card> vec = new ArrayList<Card>();

   public Card get() {
      // nextDouble is below 1, so the index is always in 0 to size - 1; an empty bag fails on get.
      int i = (int) (vec.size() * Utils.random.nextDouble());
      Card card = vec.get(i);
      vec.remove(i);
      return card;
   }

   public int getCount() {
      return vec.size();
   }

   /**
    * Insertion sort that needs a non-empty bag. Inside a suit, non-honours come first by point,
    * then jack, queen, king, ace. A card equal to one already placed goes after it.
    */
   public ArrayList<Card> getSortedCards()
   {
      ArrayList<Card> v = new ArrayList<Card>();
      v.add(vec.get(0));
      Card card;
      for (int i = 1; i < vec.size(); i++)
      {
         boolean added = false;
         card = vec.get(i);
         for (int j = 0; j < v.size(); j++)
         {
            Card card2 = v.get(j);
            if (card.getType() < card2.getType())
            {
               v.add(j, card);
               added = true;
               break;
            } else if (card.getType() == card2.getType())
            {
               if (card.getGrade() < card2.getGrade())
               {
                  v.add(j, card);
                  added = true;
                  break;
               } else if (card.getGrade() == card2.getGrade())
               {
                  if (card.getPoint() < card2.getPoint())
                  {
                     v.add(j, card);
                     added = true;
                     break;
                  }
               }
            }
         }
         if (!added)
            v.add(card);

      }

      return v;
   }

   public void put(Card c) {

      vec.add(c);
   }

   /**
    * Moves the other bag's cards over in random order, leaving that bag empty.
    */
   public void put(CardBag cb) {
      while (cb.getCount() > 0) {
         put(cb.get());
      }
   }
}

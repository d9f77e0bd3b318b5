/*
 * Builds a full 52-card deck and deals it round-robin into four bags, drawing a random card each
 * time. This gives each bag 13 cards in a random split.
 */
package al.bridge;

public class CardFactory {

   public static CardBag[] deliverToFour() {

      int index = 0;
      CardBag cardBag = CardFactory.getCardBagToStart();
      CardBag[] cardBags = new CardBag[4];

      for (int i = 0; i < cardBags.length; i++)
         cardBags[i] = new CardBag();

      // index cycles 0, 1, 2, 3, so 52 draws give exactly 13 cards to each bag.
      while (cardBag.getCount() > 0) {
         try {
            if (index == 0) {
               cardBags[0].put(cardBag.get());
            } else if (index == 1) {
               cardBags[1].put(cardBag.get());
            } else if (index == 2) {
               cardBags[2].put(cardBag.get());
            } else if (index == 3) {
               cardBags[3].put(cardBag.get());
            }
            index++;
            index = index % 4;
         } catch (Exception e) {
         }
      }

      return cardBags;

   }

   /**
    * Puts one card for every suit 0 to 3 and every point 0 to 12 into one bag.
    */
   public static CardBag getCardBagToStart() {
      CardBag cardBag = new CardBag();
      for (int i = 0; i < 4; i++) {
         for (int j = 0; j < 13; j++) {
            cardBag.put(new Card(i, j));
         }
      }
      return cardBag;
   }
}

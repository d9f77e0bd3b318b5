/*
 * Models one seat, holding its hand plus the estimates and memory used by the BridgeAI it creates.
 * setCards must come before gameStart, which splits the hand by suit, fills the list of unplayed
 * cards, works out a bid limit per suit and picks a preferred suit. bid, pass and sendCard first
 * update this seat's own state and then report to the shared BridgeControl, which moves the turn
 * between players. During a trick, the control fills in the partner's and opponents' cards and
 * memory, and nextLoop clears them after each trick.
 */
package al.bridge;

import java.util.ArrayList;

public class BridgePlayer {

   /**
    * Suit 0 to 3 chosen by setPreferType, with prefer_limit holding that suit's bid limit.
    */
   int prefer_type;
   int prefer_limit; // meant for preferred type's limit

   /**
    * Highest bid level each suit's hand strength supports, 0 to 5, from setCallLimit.
    */
   int top_bidPt_of_club;
   int top_bidPt_of_diamond;
   int top_bidPt_of_heart;
   int top_bidPt_of_spade;

   Card my_card;

   BridgeControl control;
   BridgeAI ai;

   /** cards in hand, split by suit */
   ArrayList<Card> clubs, diamonds, hearts, spades;

   /** cards of each suit not yet played, filled by setMemory */
   ArrayList<Card> eat_clubs, eat_diamonds, eat_hearts, eat_spades;

   /**
    * Card count per suit from setCards, used by setPreferType.
    */
   int[] typeSize = new int[4];

   private ArrayList<Card> cards;
   private int position;
   private int partnerPos;
   private boolean inControl = false;

   private boolean callPass;
   private int currentBP = 0;
   private int currentBT = -1;
   /**
    * Cards put on the current trick by the partner and by the two opponents, in the order they
    * arrived.
    */
   Card friend_card, opp1_card, opp2_card;

   /**
    * Suit the partner last bid, set by BridgeControl.bid; -1 until the partner bids.
    */
   int friendPreferType = -1;

   public BridgePlayer(int p, BridgeControl control) {
      clubs = new ArrayList<Card>();
      hearts = new ArrayList<Card>();
      diamonds = new ArrayList<Card>();
      spades = new ArrayList<Card>();

      eat_clubs = new ArrayList<Card>();
      eat_hearts = new ArrayList<Card>();
      eat_diamonds = new ArrayList<Card>();
      eat_spades = new ArrayList<Card>();

      // A negative seat number is made positive and reduced modulo 4, so the partner is always the
      // seat two places away.
      if (p < 0)
         p = p * -1;

      this.position = p % 4;
      if (position == 0)
         partnerPos = 2;
      else if (position == 1)
         partnerPos = 3;
      else if (position == 2)
         partnerPos = 0;
      else if (position == 3)
         partnerPos = 1;

      this.control = control;

      ai = new BridgeAI(this);

   }

   /**
    * Chooses a limit from the suit length band (under 3, 3 to 4, 5 to 6, 7 or more) and the honour
    * grade sum. For example, five cards holding ace and queen give grade 6, which is band 5 to 6
    * with 4 < 6 <= 7, so the limit is 3. Any type other than 0 to 2 is stored as spades.
    */
   private void setCallLimit(ArrayList<Card> v, int grade, int type)
   {

      int limit = 0;

      if (v.size() < 3)
      {
         if (grade <= 2)
            limit = 0;
         else if (grade <= 4)
            limit = 1;
         else if (grade > 4)
            limit = 2;
      } else if (v.size() < 5)
      {
         if (grade <= 1)
            limit = 0;
         else if (grade <= 3)
            limit = 1;
         else if (grade <= 7)
            limit = 2;
         else if (grade > 7)
            limit = 3;
      } else if (v.size() < 7)
      {
         if (grade <= 1)
            limit = 1;
         else if (grade <= 3)
            limit = 2;
         else if (grade <= 7)
            limit = 3;
         else if (grade > 7)
            limit = 4;
      } else if (v.size() >= 7)
      {
         if (grade <= 1)
            limit = 2;
         else if (grade <= 3)
            limit = 3;
         else if (grade <= 7)
            limit = 4;
         else if (grade > 7)
            limit = 5;
      }

      if (type == Card.CLUB)
      {
         top_bidPt_of_club = limit;
      } else if (type == Card.DIAMOND)
      {
         top_bidPt_of_diamond = limit;
      } else if (type == Card.HEART)
      {
         top_bidPt_of_heart = limit;
      } else
      {
         top_bidPt_of_spade = limit;
      }
   }

   private void setMemory() {

      setMemoryOfType(0);
      setMemoryOfType(1);
      setMemoryOfType(2);
      setMemoryOfType(3);

   }

   /**
    * Appends all 13 cards of the suit, points 1 to 12 and then 0, without clearing the list, so it
    * expects a newly built player.
    */
   private void setMemoryOfType(int type)
   {

      ArrayList<Card> v;
      if (type == Card.CLUB)
         v = eat_clubs;
      else if (type == Card.DIAMOND)
         v = eat_diamonds;
      else if (type == Card.HEART)
         v = eat_hearts;
      else v = eat_spades;
      for (int i = 1; i < 13; i++)
      {
         v.add(new Card(type, i));
      }
      v.add(new Card(type, 0));
   }

   /**
    * Picks the stronger major by limit, with ties going to spades, but switches to the other major
    * when the chosen one has under 3 cards and the other over 3. It picks a minor the same way,
    * with ties going to diamonds. Then major against minor uses the same test, with ties going to
    * the major. Example: spades limit 2 with 2 cards against hearts limit 1 with 5 cards gives
    * hearts at limit 1.
    */
   private void setPreferType()
   {

      int p1 = -1, l1 = -1, s1 = -1;
      int p2 = -1, l2 = -1, s2 = -1;

      if (top_bidPt_of_spade >= top_bidPt_of_heart)
      {

         if (typeSize[3] < 3 && typeSize[2] > 3)
         {
            p1 = 2;
            l1 = top_bidPt_of_heart;
            s1 = typeSize[2];
         } else
         {
            p1 = 3;
            l1 = top_bidPt_of_spade;
            s1 = typeSize[3];
         }

      } else
      {
         if (typeSize[2] < 3 && typeSize[3] > 3)
         {
            p1 = 3;
            l1 = top_bidPt_of_spade;
            s1 = typeSize[3];
         } else
         {
            p1 = 2;
            l1 = top_bidPt_of_heart;
            s1 = typeSize[2];
         }
      }

      if (top_bidPt_of_diamond >= top_bidPt_of_club)
      {
         if (typeSize[1] < 3 && typeSize[0] > 3)
         {
            p2 = 0;
            l2 = top_bidPt_of_club;
            s2 = typeSize[0];
         } else
         {
            p2 = 1;
            l2 = top_bidPt_of_diamond;
            s2 = typeSize[1];
         }
      } else
      {
         if (typeSize[0] < 3 && typeSize[1] > 3)
         {
            p2 = 1;
            l2 = top_bidPt_of_diamond;
            s2 = typeSize[1];
         } else
         {
            p2 = 0;
            l2 = top_bidPt_of_club;
            s2 = typeSize[0];
         }
      }

      if (l1 >= l2)
      {

         if (s1 < 3 && s2 > 3)
         {
            prefer_type = p2;
            prefer_limit = l2;
         } else
         {
            prefer_type = p1;
            prefer_limit = l1;
         }

      } else
      {
         if (s2 < 3 && s1 > 3)
         {
            prefer_type = p1;
            prefer_limit = l1;
         } else
         {
            prefer_type = p2;
            prefer_limit = l2;
         }
      }

   }

   void bid(int bidPT, int bidType) {
      this.currentBP = bidPT;
      this.currentBT = bidType;

      this.callPass = false;

      control.bid(this, bidPT, bidType);

   }

   /**
    * cards must already be set. Each card's grade is added to its suit's total, and calling this
    * twice would duplicate the suit lists and memory.
    */
   public void gameStart() {
      Card tCard;
      int sClub = 0, sDiamond = 0, sHeart = 0, sSpade = 0;
      for (int i = 0; i < cards.size(); i++) {
         tCard = cards.get(i);
         if (tCard.getType() == Card.CLUB) {
            clubs.add(tCard);
            sClub += tCard.getGrade();
         } else if (tCard.getType() == Card.DIAMOND) {
            diamonds.add(tCard);
            sDiamond += tCard.getGrade();
         } else if (tCard.getType() == Card.HEART) {
            hearts.add(tCard);
            sHeart += tCard.getGrade();
         } else {
            spades.add(tCard);
            sSpade += tCard.getGrade();
         }
      }

      setMemory();

      setCallLimit(clubs, sClub, 0);
      setCallLimit(diamonds, sDiamond, 1);
      setCallLimit(hearts, sHeart, 2);
      setCallLimit(spades, sSpade, 3);
      setPreferType();

   }

   public int getCardSize()
   {
      return cards != null ? cards.size() : 0;
   }

   public ArrayList<Card> getCards()
   {
      return cards;
   }

   public ArrayList<Card> getCards(int type)
   {
      // Any type other than 0 to 2 returns the spade list.
      return type == Card.CLUB ? clubs : type == Card.DIAMOND ? diamonds
            : type == Card.HEART ? hearts : spades;
   }

   public int getCurrentBP()
   {
      return this.currentBP;
   }

   public int getCurrentBT()
   {
      return this.currentBT;
   }

   public int getFriendPreferType()
   {
      return friendPreferType;
   }

   public int getPartnerPos()
   {
      return partnerPos;
   }

   public int getPosition()
   {
      return position;
   }

   public boolean isCallPass()
   {
      return callPass;
   }

   public boolean isInControl()
   {
      return inControl;
   }

   /** this method is called each time right after the turn is done. */
   void nextLoop()
   {
      friend_card = opp1_card = opp2_card = my_card = null;
   }

   /**
    * Clears this seat's own current bid before the control counts the pass.
    */
   void pass()
   {

      currentBP = 0;
      currentBT = -1;

      callPass = true;

      control.pass(this);
   }

   /**
    * Card does not override equals, so removal matches the exact object, and card must be an
    * instance taken from this hand.
    */
   void sendCard(Card card)
   {
      if (card.getType() == Card.CLUB)
         clubs.remove(card);
      else if (card.getType() == Card.DIAMOND)
         diamonds.remove(card);
      else if (card.getType() == Card.HEART)
         hearts.remove(card);
      else
         spades.remove(card);
      cards.remove(card);

      my_card = card;
      control.sendCard(this, card);
   }

   /**
    * Keeps the given list as the hand and recounts typeSize; every card's type must be 0 to 3 to
    * index it.
    */
   public void setCards(ArrayList<Card> cards) {

      this.cards = cards;

      for (int i = 0; i < 4; i++)
      {
         typeSize[i] = 0;
      }

      Card tCard;

      for (int i = 0; i < cards.size(); i++) {
         tCard = cards.get(i);
         typeSize[tCard.getType()]++;
      }

   }

   public void setFriendPreferType(int friendPreferType)
   {
      this.friendPreferType = friendPreferType;
   }

   public void setInControl(boolean inControl)
   {
      this.inControl = inControl;
   }

   /**
    * The first opponent card of a trick fills opp1_card and any later one fills opp2_card, which
    * works because nextLoop clears both.
    */
   void setOppCard(Card card)
   {

      if (opp1_card == null)
         opp1_card = card;
      else
         opp2_card = card;

   }

   public void setPartnerPos(int partnerPos)
   {
      this.partnerPos = partnerPos;
   }

   public void setPosition(int position)
   {
      this.position = position;
   }

   /**
    * Removes the first card in the matching suit list with the same point. A null card, or a card
    * already removed, leaves memory unchanged.
    */
   void updateMemory(Card card) {
      if (card != null) {
         ArrayList<Card> v;
         if (card.getType() == Card.CLUB)
            v = eat_clubs;
         else if (card.getType() == Card.DIAMOND)
            v = eat_diamonds;
         else if (card.getType() == Card.HEART)
            v = eat_hearts;
         else
            v = eat_spades;
         for (int i = 0; i < v.size(); i++) {
            Card tCard = v.get(i);
            if (card.getPoint() == tCard.getPoint()) {
               v.remove(i);
               break;
            }
         }
      }
   }
}

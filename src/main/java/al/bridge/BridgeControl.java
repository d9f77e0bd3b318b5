/*
 * Runs one four-seat game from deal to result: reStart deals fresh hands, bid and pass carry the
 * auction, sendCard and caculateTurn play the thirteen tricks, and caculateGame decides the
 * winner. Players act by calling back into this object, and it moves the turn by switching each
 * player's inControl flag, normally to the next lower seat index with 0 wrapping to 3. The current
 * trick lives in tableType and tablePT, indexed by seat and cleared after each trick. Seat 0 is
 * the one read by isUserControl and setUserControl, and seats 0 and 2 form the side that playerWin
 * refers to.
 */
package al.bridge;

import java.util.ArrayList;

public class BridgeControl {
   BridgePlayer[] players;
   boolean testMode = false;
   private boolean pointOK = false;
   private boolean notStart = false;
   private boolean bidDone = false;
   private int bidType = -1;
   private int bidPT = 0;
   private int passCnt = 0;
   private int bidderIndex = -1; // meant for the declarer
   private int currentType = -1;

   /**
    * Suit and rank each seat put on the current trick, indexed by seat, with -1 meaning the seat
    * has not played yet.
    */
   int[] tableType = new int[4];
   int[] tablePT = new int[4];

   /**
    * Tricks won by each seat in this deal, zeroed by reset.
    */
   int[] grades = new int[4];
   int turnIndex = 0;
   private boolean gameOver = false;
   private boolean playerWin = false;
   int startIndex = 0;
   Card readyCard = null;

   private void clearTable()
   {
      for (int i = 0; i < 4; i++)
      {
         tableType[i] = -1;
         tablePT[i] = -1;
      }
      currentType = -1;
   }

   /**
    * Finds the seat that wins a full trick by scanning seats 1 to 3 against the best card so far.
    * A bidType card beats any led-suit card, a higher rank wins within the same suit, and other
    * suits never win. Seat 0 is the first candidate even if it followed neither suit. Example with
    * led hearts (2) and bidType 3: seat 0 heart 13, seat 1 spade 2, seat 2 heart 5, seat 3 spade 9
    * gives seat 1 (trump), then seat 3 (higher trump), so it returns 3.
    */
   private int doCaculateTurn()
   {
      int tempType = tableType[0];
      int tempPT = tablePT[0];
      int index = 0;

      for (int i = 1; i < 4; i++)
      {
         if (tempType == bidType)
         {
            if (tableType[i] == bidType
                  && tablePT[i] > tempPT)
            {
               tempPT = tablePT[i];
               index = i;
            }
         } else if (tempType == currentType)
         {
            if (tableType[i] == bidType)
            {
               tempType = bidType;
               tempPT = tablePT[i];
               index = i;
            } else if (tableType[i] == tempType
                  && tablePT[i] > tempPT)
            {
               tempPT = tablePT[i];
               index = i;
            }
         } else
         {
            if (tableType[i] == bidType
                  || tableType[i] == currentType)
            {
               tempType = tableType[i];
               tempPT = tablePT[i];
               index = i;
            }
         }

      }

      return index;
   }

   private boolean isTableFull()
   {
      for (int i = 0; i < 4; i++)
      {
         if (tableType[i] == -1)
            return false;
      }
      return true;
   }

   /**
    * Records the latest bid and resets the pass count, so later passes are counted from this bid.
    * The turn goes to the seat before the bidder (0 goes to 3), and the bidder's partner at (index
    * + 2) % 4 learns the bid suit. bidderIndex is not set here; pass sets it when the auction
    * closes.
    */
   void bid(BridgePlayer player, int bidPT, int bidType)
   {

      int currentIndex = player.getPosition();
      int preIndex = (currentIndex - 1 < 0 ? 3 : currentIndex - 1) % 4;

      player.setInControl(false);
      players[preIndex].setInControl(true);

      int partenerIndex = (currentIndex + 2) % 4;
      players[partenerIndex].setFriendPreferType(bidType);

      this.bidPT = bidPT;
      this.bidType = bidType;
      passCnt = 0;
   }

   /**
    * Needs bidderIndex set by pass first. The declaring side's combined tricks must reach 7 for a
    * zero bid, or bidPT + 6 otherwise, so a bid of 2 needs 8. playerWin is set when seats 0 and 2
    * declared and made it, or when seats 1 and 3 declared and failed. The winning side's seat with
    * more tricks becomes startIndex, and a tie goes to seat 0 or 1.
    */
   void caculateGame()
   {
      int total = grades[this.bidderIndex]
            + grades[(this.bidderIndex + 2) % 4];
      boolean pin = true;
      if (bidPT == 0) {
         if(total>=7)
         {
            pin=true;
         }
         else
         {
            pin=false;
         }
      } else {
         if (total - bidPT >= 6) {
            pin = true;
         } else {
            pin = false;
         }
      }

      if (pin) {
         if (bidderIndex == 0 || bidderIndex == 2) {
            playerWin = true;
         }
      } else {
         if (bidderIndex != 0 && bidderIndex != 2) {
            playerWin = true;
         }
      }

      if (playerWin) {
         if (grades[0] >= grades[2]) {
            startIndex = 0;
         } else {
            startIndex = 2;
         }
      } else {
         if (grades[1] >= grades[3]) {
            startIndex = 1;
         } else {
            startIndex = 3;
         }
      }

      notStart = true;

   }

   /**
    * Call only once all four seats have played. The trick goes to the winning seat. After the
    * thirteenth trick gameOver is set and no seat gets control; otherwise the winner leads. Every
    * player's per-trick cards and the table are then cleared.
    */
   void caculateTurn()
   {

      turnIndex++;
      int turnWinner = doCaculateTurn();

      grades[turnWinner] = grades[turnWinner] + 1;
      if (turnIndex >= 13)
         gameOver = true;
      else
      {
         players[turnWinner].setInControl(true);
      }

      currentType = -1;
      players[0].nextLoop();
      players[1].nextLoop();
      players[2].nextLoop();
      players[3].nextLoop();
      clearTable();

   }

   /**
    * Adds up the honour grades of each hand (ace 4, king 3, queen 2, jack 1). pointOK ends false
    * as soon as any hand holds 1 or less.
    */
   void checkPoint()
   {
      boolean ok = true;
      for (int i = 0; i < players.length; i++)
      {
         ArrayList<Card> cards = players[i].getCards();
         int point = 0;
         for (Card card : cards)
         {
            point = card.getGrade() + point;
         }
         if (point <= 1)
         {
            ok = false;
            break;
         }
      }
      pointOK = ok;
   }

   public int getBidPT()
   {
      return bidPT;
   }

   public int getBidType()
   {
      return bidType;
   }

   public int getBidderIndex()
   {
      return bidderIndex;
   }

   public int getCurrentType()
   {
      return currentType;
   }

   /**
    * 初始化為由使用者控制
    * 在由工廠發牌後才能做這件事
    */
   public void initUserControl()
   {
      // Any startIndex outside 0 to 3 falls back to seat 0. startIndex is 0 at first and
      // caculateGame sets it for the next deal.
      if (startIndex >= 0 && startIndex <= 3)
         players[startIndex].setInControl(true);
      else
         players[0].setInControl(true);
   }

   public boolean isBidDone()
   {
      return bidDone;
   }

   public boolean isGameOver()
   {
      return gameOver;
   }

   public boolean isNotStart()
   {
      return notStart;
   }

   public boolean isPlayerWin()
   {
      return playerWin;
   }

   public boolean isPointOK()
   {
      return pointOK;
   }

   public boolean isUserControl()
   {
      return players[0] != null ? players[0].isInControl() : false;
   }

   /**
    * passCnt counts passes since the last bid. With seats acting 0, 3, 2, 1, a bid by seat 0
    * followed by three passes ends at seat 1, whose preIndex is 0, so seat 0 becomes declarer.
    * Seat 3, the one after the declarer, then gets control. If nobody bid, three passes are not
    * enough: the fourth pass closes the auction with bidPT 1 and bidType 4, a value no suit has,
    * so doCaculateTurn finds no trump.
    */
   void pass(BridgePlayer player)
   {

      int currentIndex = player.getPosition();
      int preIndex = (currentIndex - 1 < 0 ? 3 : currentIndex - 1) % 4;

      player.setInControl(false);

      passCnt++;
      if (passCnt >= 3)
      {

         boolean doit = false;

         if (bidPT == 0 && bidType == -1)
         {

            if (passCnt == 4)
            {
               doit = true;
               bidPT = 1;
               bidType = 4;
            }
         } else
         {
            doit = true;
         }

         if (doit)
         {
            bidderIndex = preIndex;
            bidDone = true;
            preIndex = (preIndex + 3) % 4;
         }
      }

      players[preIndex].setInControl(true);

   }

   /**
    * Builds four new players, gives each a sorted thirteen-card hand, and runs gameStart once each
    * hand is set. No seat is left in control, so initUserControl must follow.
    */
   public void reStart()
   {
      reset();

      players = new BridgePlayer[4];

      CardBag[] cardBags = CardFactory.deliverToFour();

      for (int i = 0; i < players.length; i++)
      {
         players[i] = new BridgePlayer(i, this);
         players[i].setInControl(false);
         players[i].setCards(cardBags[i].getSortedCards());
      }

      for (int i = 0; i < players.length; i++)
      {
         players[i].gameStart();
      }

   }

   /**
    * Clears all auction, trick and score state and drops the players; startIndex is kept so the
    * next deal can use it.
    */
   public void reset()
   {
      pointOK = false;
      bidDone = false;
      notStart = false;
      gameOver = false;
      playerWin = false;
      turnIndex = 0;
      clearTable();
      bidType = -1;
      bidPT = 0;
      passCnt = 0;
      bidderIndex = -1; // meant for the declarer
      players = null;
      currentType = -1;

      for (int i = 0; i < 4; i++)
         grades[i] = 0;
   }

   /**
    * The first card of a trick fixes the led suit. An ace (point 0) is stored as rank 13 so it
    * outranks a king (12). Every player strikes the card from its memory, and the partner and both
    * opponents record it for the current trick. Once the fourth card is down nobody holds control
    * until caculateTurn runs.
    */
   void sendCard(BridgePlayer player, Card card)
   {

      if (currentType == -1)
         currentType = card.getType();

      tableType[player.getPosition()] = card.getType();

      if (card.getPoint() == 0)
         tablePT[player.getPosition()] = 13;
      else
         tablePT[player.getPosition()] = card.getPoint();

      for (int i = 0; i < 4; i++)
      {
         players[i].updateMemory(card);
      }

      players[player.getPartnerPos()].friend_card = card;
      players[(player.getPosition() + 1) % 4].setOppCard(card);
      players[(player.getPosition() + 3) % 4].setOppCard(card);

      if (isTableFull())
      {
         player.setInControl(false);
      } else
      {
         int preIndex = (player.getPosition() + 3) % 4;
         player.setInControl(false);
         players[preIndex].setInControl(true);
      }
   }

   public void setBidDone(boolean bidDone)
   {
      this.bidDone = bidDone;
   }

   public void setCurrentType(int currentType)
   {
      this.currentType = currentType;
   }

   public void setGameOver(boolean gameOver)
   {
      this.gameOver = gameOver;
   }

   public void setPlayerWin(boolean playerWin)
   {
      this.playerWin = playerWin;
   }

   public void setPointOK(boolean pointOK)
   {
      this.pointOK = pointOK;
   }

   public void setUserControl(boolean uc)
   {
      players[0].setInControl(uc);
   }
}

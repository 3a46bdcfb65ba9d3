/*
 * Callbacks for a number added, a number crossed and a bingo.
 */
package bingo.game.logic;

public interface BingoListener {

    void onAddNum(float value, int num);

    void onBingo(int level, float result);

    void onCrossed(float value, int num);

}

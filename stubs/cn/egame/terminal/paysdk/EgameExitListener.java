/* Stand-in for China Telecom's billing SDK (see EgamePay): the exit dialog's listener. */
package cn.egame.terminal.paysdk;

public interface EgameExitListener {
	void exit();

	void cancel();
}

/*
 * Pairs a display string with an integer rank; toString returns the string, and the no-argument
 * form uses rank -1.
 */
package app.player;

import androidx.annotation.NonNull;

public class Label {

	public final int rank;

	@NonNull
	public final String label;

	public Label()
	{
		this.rank = -1;
		this.label = "none";
	}

	@Override
	public String toString()
	{
		return label;
	}

	public Label(@NonNull String label, int rank) {
		this.label = label;
		this.rank = rank;
	}

}

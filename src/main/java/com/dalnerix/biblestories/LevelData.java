package com.dalnerix.biblestories;

/**
 * Level data: the star move limits per field size and the name of each level's picture.
 */
public class LevelData {

	/**
	 * Most moves that still earn a star, by difficulty index: 3x3, 4x4, 5x5, 6x6, 7x7. Each is at
	 * least pieces - 1, the most swaps a shuffled field can need.
	 */
	public static final int[] MAX_MOVE = { 10, 20, 30, 45, 60 };

	/** Picture names, level 1 at index 0. */
	public static final String[] PICTURE_NAME = { "The Creation", "Adam and Eve",
			"Cain and Abel", "Noah's Ark", "The Tower of Babel",
			"The Call of Abraham", "Isaac Is Born", "Jacob's Ladder",
			"Joseph's Coat", "Joseph in Egypt", "Baby Moses",
			"The Burning Bush", "The Ten Plagues", "Crossing the Red Sea",
			"Manna from Heaven", "The Ten Commandments",
			"The Walls of Jericho", "Gideon's Army", "Samson", "Ruth and Naomi",
			"Samuel Hears God", "David and Goliath", "David and Jonathan",
			"King Solomon's Wisdom", "Elijah and the Ravens",
			"Elijah on Mount Carmel", "Naaman Is Healed", "Queen Esther",
			"The Fiery Furnace", "Daniel in the Lions' Den", "Jonah and the Whale",
			"Nehemiah Builds the Wall", "The Annunciation", "The Birth of Jesus",
			"The Shepherds", "The Wise Men", "The Boy Jesus in the Temple",
			"The Baptism of Jesus", "The Wedding at Cana",
			"The Fishers of Men", "The Sermon on the Mount",
			"Jesus Calms the Storm", "Feeding the Five Thousand",
			"Walking on Water", "The Good Samaritan", "The Prodigal Son",
			"Jesus and the Children", "Zacchaeus", "The Raising of Lazarus",
			"The Entry into Jerusalem", "The Last Supper",
			"The Garden of Gethsemane", "The Crucifixion", "The Resurrection",
			"The Ascension" };
}

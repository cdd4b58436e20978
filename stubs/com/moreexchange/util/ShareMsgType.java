// Stand-in for the share library's message kinds: picture only, a score, or a level (task) count.
package com.moreexchange.util;

public enum ShareMsgType {
	Empty, ScoreMode, LevelMode
}

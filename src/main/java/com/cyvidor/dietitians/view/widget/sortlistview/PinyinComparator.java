package com.cyvidor.dietitians.view.widget.sortlistview;

import com.cyvidor.dietitians.model.vo.FansVo;

import java.util.Comparator;

/**
 * Orders users by their sort letter A..Z, with "#" (names that do not start with a letter) last.
 */
public class PinyinComparator implements Comparator<FansVo> {

	@Override
	public int compare(FansVo o1, FansVo o2) {
		String letter1 = o1.getSortLetters() == null ? "#" : o1.getSortLetters();
		String letter2 = o2.getSortLetters() == null ? "#" : o2.getSortLetters();
		if (letter1.equals(letter2)) {
			return 0;
		} else if (letter1.equals("#")) {
			return 1;
		} else if (letter2.equals("#")) {
			return -1;
		}
		return letter1.compareTo(letter2);
	}
}

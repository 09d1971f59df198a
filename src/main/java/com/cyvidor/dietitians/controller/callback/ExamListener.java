/*
 * Callback pair that delivers a list of ExamVo on success; its failure method is named
 * onSoaringException and takes an ErrorVo.
 */
package com.cyvidor.dietitians.controller.callback;

import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.ExamVo;

import java.util.List;

public interface ExamListener {

	public void onSucceedReceived(List<ExamVo> list);

	public void onSoaringException(ErrorVo error);
}

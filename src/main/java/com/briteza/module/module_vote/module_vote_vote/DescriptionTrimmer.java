/*
 * Runnable that reads the description view's line count; over three lines, it cuts the text at the
 * end of the third line and appends "...", otherwise it sets the full image description from the
 * DAO.
 */
package com.briteza.module.module_vote.module_vote_vote;

import android.text.Layout;

import com.briteza.api.model.vote_manager.Vote_ImageDetailDao;

class DescriptionTrimmer implements Runnable {

    private final Vote_ImageDetailDao dao;
    final VoteGoodsDetail detail;

    DescriptionTrimmer(VoteGoodsDetail detail, Vote_ImageDetailDao dao) {
        this.detail = detail;

        this.dao = dao;
    }

    @Override
    public void run() {
        String description;
        if (detail.descriptionView.getLineCount() > 3) {
            Layout descLayout = detail.descriptionView.getLayout();
            // Layout lines are zero-based, so getLineEnd(2) is the character offset just past the
            // third line, the end of the kept prefix.
            int thirdLineEnd = descLayout.getLineEnd(2);
            CharSequence shortDescription = detail.descriptionView.getText().subSequence(0, thirdLineEnd);
            description = shortDescription + "...";
        } else description = dao.info.img_description;
        detail.descriptionView.setText(description);
    }
}

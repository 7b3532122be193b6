/*
 * Checks two text getters of the message beans without any server: MessageProgram.getResStr when
 * the total size is zero, and HMessage.getTypeMessage parsing its JSON content into a
 * MsgReviewProgram whose preview is built from the programme name.
 */
package com.brivario.taopingmaster;

import com.brivario.taopingmaster.bean.message.HMessage;
import com.brivario.taopingmaster.bean.message.MessageProgram;
import com.brivario.taopingmaster.bean.message.receive.MsgReviewProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The texts the message beans give: a programme's download state, a review's preview. */
@RunWith(RobolectricTestRunner.class)
public class MessageTextTest {

    @Test
    public void downloadWithASizeNotYetKnownReadsAsDownloading() {
        MessageProgram program = new MessageProgram();
        program.setStatus(1);
        // With both sizes zero no percentage can be formed, yet status 1 alone must still give
        // 下载中.
        program.setDownloadedsize(0L);
        program.setTotalsize(0L);
        assertEquals("下载中", program.getResStr());
    }

    @Test
    public void reviewWithoutAnyApproveListReadsAsReviewed() {
        HMessage message = new HMessage();
        message.setMsgtype("programme_send_check");
        // The content holds only the name and no approve list at all, yet approvetype 1 must still
        // give the reviewed preview.
        message.setApprovetype(1);
        message.setMsgcontent("{\"programeName\":\"早间推广\"}");
        assertEquals("您发布的节目[早间推广], 已审核", message.getTypeMessage(MsgReviewProgram.class).getMessagePreview());
    }
}

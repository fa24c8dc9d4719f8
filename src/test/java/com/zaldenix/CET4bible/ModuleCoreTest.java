/*
 * Checks three small parts of the shared module core under Robolectric. The first is the Single
 * transformer that turns a parsed server answer into a value or an error. The second is the text
 * encoder's round trip, and the third is how a changed domain reaches the common variables.
 */
package com.zaldenix.CET4bible;

import android.util.Base64;

import com.zaldenix.base.BaseConstant;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.toolbox.EnDecodeUtils;
import com.zaldenix.module.toolbox.SingleParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.Single;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ModuleCoreTest {

    /** A server answer the way the parts' *Response classes parse theirs: "1" is success. */
    static class Answer implements SingleParser<String> {
        /**
         * result decides success, and message becomes either the emitted value or the error's
         * message.
         */
        String result, message;

        Answer(String result, String message) {
            this.result = result;
            this.message = message;
        }

        @Override
        public Single<String> parse() {
            // Only the exact string "1" succeeds. Any other result, null included, fails with
            // message.
            return "1".equals(result) ? Single.just(message) : Single.error(new Throwable(message));
        }
    }

    @SuppressWarnings("unchecked")
    @Test
    public void parseTransformerTurnsAnErrorAnswerIntoAnError() {
        // test() subscribes at once. The failing answer must end in an error carrying its message,
        // and the passing one must emit its message as the value.
        Single.just(new Answer("0", "no such user")).compose(SingleParser.parseTransformer).test()
                .assertErrorMessage("no such user");
        Single.just(new Answer("1", "ok")).compose(SingleParser.parseTransformer).test().assertValue("ok");
    }

    @Test
    public void encodedTextComesBack() {
        // Mixes Japanese, an ampersand and a non-ASCII Latin letter, so multibyte UTF-8 and a
        // reserved character both go through.
        String text = "日本語 テスト&ə";
        assertEquals(text, EnDecodeUtils.decode(EnDecodeUtils.encode(text)));
        // The two-argument encode gives Base64 of the UTF-8 bytes. Decoding it with the default
        // flag and reading it as UTF-8 gives the text back.
        assertEquals(text, new String(Base64.decode(EnDecodeUtils.encode(text, Base64.NO_WRAP), 0), UTF_8));
    }

    @Test
    public void anUpdatedDomainReachesCommonVars() {
        String domain = BaseConstant.DOMAIN;
        // DOMAIN is static and shared with other tests. The finally block restores it and
        // recomputes the addresses even when the assertion fails.
        try {
            BaseConstant.DOMAIN = "new-platform.example";
            BaseConstant.updateAddress();
            assertEquals("new-platform.example", CommonVars.domain);
        } finally {
            BaseConstant.DOMAIN = domain;
            BaseConstant.updateAddress();
        }
    }
}

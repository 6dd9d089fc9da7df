package com.example.television;

import org.junit.jupiter.api.Test;

/**
 * An empty config/television.json gives the defaults.
 */
class EmptySettingsTest {
    @Test
    void emptyFileGivesDefaults() throws Exception {
        // The file exists but is empty; null would leave no file at all.
        TeleVisionTest.assertDefaultsUsed(TeleVisionTest.start(""));
    }
}

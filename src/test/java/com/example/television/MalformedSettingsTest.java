package com.example.television;

import org.junit.jupiter.api.Test;

/**
 * A config/television.json left malformed by an edit gives the defaults.
 */
class MalformedSettingsTest {
    @Test
    void malformedFileGivesDefaults() throws Exception {
        // The trailing comma leaves the object unclosed, so the JSON cannot be parsed.
        TeleVisionTest.assertDefaultsUsed(TeleVisionTest.start("{\"teleportCooldown\": 5,"));
    }
}

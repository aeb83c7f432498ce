package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

public class GameStartTest {
    private GameDriver driver;

    @After
    public void stop() throws Exception {
        driver.stop();
    }

    @Test
    public void loadingScreenGrowsItsBarAndOpensTheMenu() throws Exception {
        driver = new GameDriver(0).start();
        assertEquals(1.0f, driver.screen.progress, 0f);
        driver.until(() -> driver.game().minBet == 0, 10);
        assertEquals(driver.screen.backgroundImage.getWidth(), driver.screen.barImage.getWidth(), 0.5f);
        assertTrue(driver.gl(() -> driver.game().payRows[0].label.overlay.isVisible()));
        assertTrue(driver.host.events.contains("Main Menu"));
    }
}

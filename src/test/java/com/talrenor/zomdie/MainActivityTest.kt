/*
 * Drives MainActivity's two dice cases by clicking their up and down buttons, then compares each
 * case's dice, accuracy and expected-hits texts plus its result rows. Every row reads as the
 * chance of at least N hits: at 2 dice and 5+ each die hits with 2/6, giving 0.67 expected, 1 -
 * (4/6)² = 55.56% and (2/6)² = 11.11%.
 */
package com.talrenor.zomdie

import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * JUnit makes a new instance per test, so each test starts from a freshly created, started and
     * resumed activity holding the default values.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()

    private fun text(id: Int) = controller.get().findViewById<TextView>(id).text.toString()

    private fun press(id: Int, times: Int = 1) = repeat(times) { controller.get().findViewById<TextView>(id).performClick() }

    /** The case's dice, acc and expected texts, then its list rows as "N percent". */
    private fun case(dice: Int, acc: Int, expected: Int, results: Int): List<String> {
        // Lets pending main-thread work, such as list updates after a click, run before the views
        // are read.
        shadowOf(Looper.getMainLooper()).idle()
        val list = controller.get().findViewById<RecyclerView>(results)
        val rows = (0 until list.childCount).map {
            val row = list.getChildAt(it)
            "${row.findViewById<TextView>(R.id.posKillProbView).text} ${row.findViewById<TextView>(R.id.killProbView).text}"
        }
        return listOf(text(dice), text(acc), text(expected)) + rows
    }

    private fun case1() = case(R.id.dice1, R.id.acc1, R.id.expected1, R.id.results1)

    private fun case2() = case(R.id.dice2, R.id.acc2, R.id.expected2, R.id.results2)

    @Test
    fun opensWithTwoDiceAtFivePlus() {
        val defaults = listOf("2", "5+", "0.67", "1 55.56%", "2 11.11%")
        assertEquals(defaults, case1())
        assertEquals(defaults, case2())
    }

    @Test
    fun diceUpAddsARowAndDownStopsAtOne() {
        press(R.id.dice1_up)
        assertEquals(listOf("3", "5+", "1.00", "1 70.37%", "2 25.93%", "3 3.70%"), case1())
        // From 3 dice, three presses give 2, 1 and then 1 again, showing the lower limit.
        press(R.id.dice1_down, 3)
        assertEquals(listOf("1", "5+", "0.33", "1 33.33%"), case1())
    }

    @Test
    fun accStopsAtSixAndAtOne() {
        press(R.id.acc1_up, 2)
        // Two presses from 5+ reach 6 and stay there; at 1/6 per die the chance of at least one
        // hit is 1 - 25/36 = 30.56%.
        assertEquals(listOf("2", "6", "0.33", "1 30.56%", "2 2.78%"), case1())
        press(R.id.acc1_down, 6)
        // At 1+ every face hits, so every row is certain.
        assertEquals(listOf("2", "1+", "2.00", "1 100.00%", "2 100.00%"), case1())
    }

    @Test
    fun oddsAreRecomputedAfterEveryPress() {
        press(R.id.acc1_down)
        assertEquals(listOf("2", "4+", "1.00", "1 75.00%", "2 25.00%"), case1())
        press(R.id.dice1_up)
        assertEquals(listOf("3", "4+", "1.50", "1 87.50%", "2 50.00%", "3 12.50%"), case1())
    }

    @Test
    fun eachCaseButtonsChangeThatCaseAlone() {
        val defaults = case1()
        // Dice go 2, 4, 3 and accuracy goes 5+, 6, 6, 5+, ending at three dice at 5+.
        press(R.id.dice2_up, 2); press(R.id.dice2_down); press(R.id.acc2_up, 2); press(R.id.acc2_down)
        val changed = listOf("3", "5+", "1.00", "1 70.37%", "2 25.93%", "3 3.70%")
        assertEquals(changed, case2())
        assertEquals(defaults, case1())
        press(R.id.dice1_up); press(R.id.dice1_down, 2); press(R.id.acc1_up); press(R.id.acc1_down, 2)
        assertEquals(listOf("1", "4+", "0.50", "1 50.00%"), case1())
        assertEquals(changed, case2())
    }

    @Test
    fun recreatingKeepsBothCases() {
        press(R.id.dice1_up, 2); press(R.id.acc1_down, 2)
        press(R.id.dice2_down); press(R.id.acc2_up)
        val before = listOf(case1(), case2())
        assertEquals(listOf("1", "6", "0.17", "1 16.67%"), before[1])
        // Destroys and rebuilds the activity; both cases must come back with their changed values,
        // not the defaults.
        controller.recreate()
        assertEquals(before, listOf(case1(), case2()))
    }
}

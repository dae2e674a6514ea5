/*
 * Runs a two-panel dice calculator, where each panel is a Variables instance with a dice count and
 * a hit threshold, and a RecyclerView lists the percent chance of at least k hits. onClick changes
 * one panel's values, and then updateOdds refills that panel's list in place and refreshes its
 * expected-hits text. Each MyAdapter is built over the same list object that updateOdds later
 * clears and refills, so an adapter is never replaced. Panel values are saved in the state Bundle
 * and redrawn after restore.
 */
package com.talrenor.zomdie

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.TextView

/**
 * This one listener serves all eight buttons and tells them apart by view id.
 */
class MainActivity : AppCompatActivity(), View.OnClickListener{
    private lateinit var case1 : Variables
    private lateinit var case2 : Variables

    private lateinit var viewManagerResults1: RecyclerView.LayoutManager
    private lateinit var viewAdapterResults1: RecyclerView.Adapter<*>
    private lateinit var results1View: RecyclerView

    /**
     * Index k holds the percent chance of at least k+1 hits for panel 1. viewAdapterResults1 holds
     * this same list, so assigning a new list here would leave the adapter showing the old values.
     */
    private lateinit var cumOdds1: MutableList<Float>
    private lateinit var cumOdds2: MutableList<Float>

    private lateinit var viewManagerResults2: RecyclerView.LayoutManager
    private lateinit var viewAdapterResults2: RecyclerView.Adapter<*>
    private lateinit var results2View: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity)

        case1 = Variables(diceView = findViewById<TextView>(R.id.dice1),
            accView = findViewById<TextView>(R.id.acc1),
            expView = findViewById<TextView>(R.id.expected1),
            resultsView = findViewById<RecyclerView>(R.id.results1))
        // Fills the list before an adapter is built over it. updateOdds recomputes it later
        // anyway.
        cumOdds1 = case1.cumulativeOdds(case1.calculateOdds())

        case2 = Variables(diceView = findViewById<TextView>(R.id.dice2),
            accView = findViewById<TextView>(R.id.acc2),
            expView = findViewById<TextView>(R.id.expected2),
            resultsView = findViewById<RecyclerView>(R.id.results2))
        cumOdds2 = case2.cumulativeOdds(case2.calculateOdds())


        // case 1
        findViewById<Button>(R.id.dice1_up).setOnClickListener(this)
        findViewById<Button>(R.id.dice1_down).setOnClickListener(this)
        findViewById<Button>(R.id.acc1_up).setOnClickListener(this)
        findViewById<Button>(R.id.acc1_down).setOnClickListener(this)

        // case 2
        findViewById<Button>(R.id.dice2_up).setOnClickListener(this)
        findViewById<Button>(R.id.dice2_down).setOnClickListener(this)
        findViewById<Button>(R.id.acc2_up).setOnClickListener(this)
        findViewById<Button>(R.id.acc2_down).setOnClickListener(this)


        // Results case 1

        // use a linear layout manager
        viewManagerResults1 = LinearLayoutManager(this)
        viewManagerResults2 = LinearLayoutManager(this)

        // specify the adapters
        viewAdapterResults1 = MyAdapter(cumOdds1)
        viewAdapterResults2 = MyAdapter(cumOdds2)

        results1View = findViewById<RecyclerView>(R.id.results1).apply {
            // use a linear layout manager
            layoutManager = viewManagerResults1

            // specify an viewAdapterResults1
            adapter = viewAdapterResults1

        }

        // Results case 2
        results2View = findViewById<RecyclerView>(R.id.results2).apply {
                // use a linear layout manager
                layoutManager = viewManagerResults2

                // specify an viewAdapterResults2
                adapter = viewAdapterResults2

            }

        // This must come after the adapters are attached, because updateOdds dereferences
        // resultsView.adapter with !!. This call also writes the expected-hits text for the first
        // time.
        updateOdds(case1, cumOdds1)
        updateOdds(case2, cumOdds2)
    }

    /**
     * Only the four counters are stored, because the lists and texts can all be rebuilt from them.
     */
    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        outState?.run {
            putInt("CASE1_DICE", case1.dice)
            putInt("CASE1_ACC", case1.acc)
            putInt("CASE2_DICE", case2.dice)
            putInt("CASE2_ACC", case2.acc)
        }
    }

    /**
     * Assigning dice and acc through their setters redraws the number views. updateOdds then
     * brings the lists and expected text in line with them.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        savedInstanceState?.run {
            case1.dice = getInt("CASE1_DICE")
            case1.acc  = getInt("CASE1_ACC")
            case2.dice = getInt("CASE2_DICE")
            case2.acc  = getInt("CASE2_ACC")
        }
        updateOdds(case1, cumOdds1)
        updateOdds(case2, cumOdds2)
    }
    /**
     * The first when applies the change with clamping: dice never drops below 1 and has no upper
     * limit, and acc stays within 1..6. The second when picks the panel to recompute. A click from
     * any other view changes nothing.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.dice1_up -> case1.dice += 1
            R.id.dice1_down -> case1.dice = decreaseToOne(case1.dice)
            R.id.acc1_up-> case1.acc = increaseToSix(case1.acc)
            R.id.acc1_down -> case1.acc = decreaseToOne(case1.acc)
            R.id.dice2_up -> case2.dice += 1
            R.id.dice2_down -> case2.dice = decreaseToOne(case2.dice)
            R.id.acc2_up-> case2.acc = increaseToSix(case2.acc)
            R.id.acc2_down -> case2.acc = decreaseToOne(case2.acc)
        }
        when (view.id) {
            R.id.dice1_up,
            R.id.dice1_down,
            R.id.acc1_up,
            R.id.acc1_down -> updateOdds(case1, cumOdds1)
            R.id.dice2_up,
            R.id.dice2_down,
            R.id.acc2_up,
            R.id.acc2_down -> updateOdds(case2, cumOdds2)
        }
    }


    /**
     * Clears and refills the list rather than assigning a new one, so the adapter that shares it
     * sees the new values. Example with 2 dice at acc 5: the odds are [0.444, 0.111], the list
     * becomes [55.56, 11.11], and the text shows 0.67.
     */
    private fun updateOdds(variables: Variables, cumOdds: MutableList<Float>) {
        cumOdds.clear()
        var odds = variables.calculateOdds()
        cumOdds.addAll(variables.cumulativeOdds(odds))
        variables.expView.text = "%.2f".format(variables.expectedZombies(odds))
        variables.resultsView.adapter!!.notifyDataSetChanged()
    }


    /**
     * Example: 5 becomes 6, and 6 stays 6.
     */
    private fun increaseToSix(num: Int) : Int {
        return if (num < 6) num + 1 else 6
    }

    /**
     * Example: 3 becomes 2, and 1 or anything lower becomes 1.
     */
    private fun decreaseToOne(num: Int) : Int {
        return if (num > 1) num - 1 else 1
    }

}

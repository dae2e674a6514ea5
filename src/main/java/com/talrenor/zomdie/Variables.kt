/*
 * Holds one panel's dice count and hit threshold, and its setters keep the matching TextViews in
 * step. It turns these values into per-hit-count probabilities, which MainActivity then sums into
 * percentages and an expected value.
 */
package com.talrenor.zomdie

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import kotlin.math.pow

class Variables(private val diceView: TextView, private val accView: TextView,
                val expView: TextView, val resultsView: RecyclerView) {

    var dice: Int = 2
        set(value) {
            field = value
            setDiceNum()
        }

    var acc: Int = 5
        set(value) {
            field = value
            setAccNum()
        }

    /**
     * Property initializers skip the custom setters, so the views are first filled here.
     */
    init{
        setDiceNum()
        setAccNum()
    }

    private fun setDiceNum() {
        diceView.text = "$dice"
    }

    private fun setAccNum() {
        when (acc) {
            1,2,3,4,5 -> accView.text = "%d+".format(acc)
            else -> accView.text = "$acc"
        }
    }


    /**
     * Entry k-1 is the binomial chance of exactly k hits, with a hit chance of (7-acc)/6. Zero
     * hits is left out, so the entries sum to less than 1. Example with 2 dice at acc 5: [0.444,
     * 0.111].
     */
    fun calculateOdds() : MutableList<Float> {
        var probHit = (7f - acc) / 6
        val probMiss = 1 - probHit
        var odds = mutableListOf<Float>()
        (1..dice).forEach {
            odds.add(binomial(dice, it) * probHit.pow(it) * probMiss.pow(dice - it))
        }
        return odds
    }

    /**
     * Entry i is the percent sum of the odds from i onward, so [0.444, 0.111] gives [55.56,
     * 11.11].
     */
    fun cumulativeOdds(odds: List<Float>) : MutableList<Float> {
        var cumOdds = mutableListOf<Float>()
        (odds.indices).forEach {
            cumOdds.add(odds.slice(it until odds.size).sum() * 100)
        }
        return cumOdds
    }

    /**
     * Adds k times the chance of k hits, so [0.444, 0.111] gives 0.667.
     */
    fun expectedZombies(odds: List<Float>) : Float {
        var exp = 0.0f
        odds.forEachIndexed { idx, value -> exp += (idx + 1) * value }
        return exp
    }

    private fun calculateCrawler(dice: Int) : MutableList<Float> {
        var crawler = mutableListOf<Float>()
        (dice downTo 0).forEach {
            crawler.add((1f - (5f / 6).pow(it)) * 100)
        }
        crawler.add(0f)
        return crawler
    }

    private fun binomial(n: Int, k: Int) : Float {
        return (factorial(n) / (factorial(k) * factorial(n-k))).toFloat()
    }

    /**
     * Returns 1.0 for 0 or 1, because the range 2..num is then empty.
     */
    private fun factorial(num: Int) : Double {
        var factorial = 1.0
        (2..num).forEach {
            factorial *= it
        }
        return factorial
    }

}

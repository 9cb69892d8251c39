/*
 * Presents a themed picker dialog of eleven emoji buttons and converts between the integer code
 * each button reports and a drawable resource id. showEmojiDialog hands codes 1 through 11 to the
 * caller's callback, and getEmojiByInt and getEmojiForMainList decode them with the same table.
 * The codes are therefore the contract between the picker and wherever the choice is stored and
 * drawn. Adding an emoji means a new listener code and a new branch in both lookups.
 */
package zennetro.securenotepad.helpers

import android.content.Context
import android.view.LayoutInflater
import zennetro.securenotepad.R
import zennetro.securenotepad.colorinjectors.model.ColorSchemeModel
import zennetro.securenotepad.colorinjectors.presentation.colored_ui.dialog.ColoredDialogBuilder
import zennetro.securenotepad.databinding.EmojiDialogViewBinding

object EmojiHelper {

    /**
     * The callback receives the code first and the dialog is dismissed afterwards. Closing the
     * dialog without tapping a button calls nothing.
     */
    fun showEmojiDialog(context: Context, colorScheme: ColorSchemeModel, onEmojiChosen: (type: Int) -> Unit) {
        val builder = ColoredDialogBuilder(context, colorScheme)

        val binding = EmojiDialogViewBinding.inflate(LayoutInflater.from(context))
        val view = binding.root
        builder.setView(view)

        // The dialog is created before the listeners are set, so that each click lambda can
        // capture it and dismiss it.
        val dialogEmoji = builder.create()

        // Codes rise by one per button in this order, from 1 for fine to 11 for tongue, matching
        // the branches of both lookup methods.
        binding.emojiFine.setOnClickListener {
            onEmojiChosen.invoke(1)
            dialogEmoji.dismiss()
        }
        binding.emojiHappy.setOnClickListener {
            onEmojiChosen.invoke(2)
            dialogEmoji.dismiss()
        }
        binding.emojiAngry.setOnClickListener {
            onEmojiChosen.invoke(3)
            dialogEmoji.dismiss()
        }
        binding.emojiSad.setOnClickListener {
            onEmojiChosen.invoke(4)
            dialogEmoji.dismiss()
        }
        binding.emojiBad.setOnClickListener {
            onEmojiChosen.invoke(5)
            dialogEmoji.dismiss()
        }
        binding.emojiWow.setOnClickListener {
            onEmojiChosen.invoke(6)
            dialogEmoji.dismiss()
        }
        binding.emojiCry.setOnClickListener {
            onEmojiChosen.invoke(7)
            dialogEmoji.dismiss()
        }
        binding.emojiGlasses.setOnClickListener {
            onEmojiChosen.invoke(8)
            dialogEmoji.dismiss()
        }
        binding.emojiGood.setOnClickListener {
            onEmojiChosen.invoke(9)
            dialogEmoji.dismiss()
        }
        binding.emojiLove.setOnClickListener {
            onEmojiChosen.invoke(10)
            dialogEmoji.dismiss()
        }
        binding.emojiTongue.setOnClickListener {
            onEmojiChosen.invoke(11)
            dialogEmoji.dismiss()
        }

        dialogEmoji.show()
    }

    /**
     * The result defaults to the outline icon, so 0, negatives or anything above 11 fall through
     * the when unchanged. For example, 3 returns emoji_angry and 12 returns ic_emoticon_outline.
     */
    fun getEmojiByInt(type: Int): Int {
        var returnedIcon = R.drawable.ic_emoticon_outline

        when (type) {
            1 -> returnedIcon = R.drawable.emoji_fine
            2 -> returnedIcon = R.drawable.emoji_happy
            3 -> returnedIcon = R.drawable.emoji_angry
            4 -> returnedIcon = R.drawable.emoji_sad
            5 -> returnedIcon = R.drawable.emoji_bad
            6 -> returnedIcon = R.drawable.emoji_wow
            7 -> returnedIcon = R.drawable.emoji_cry
            8 -> returnedIcon = R.drawable.emoji_glasses
            9 -> returnedIcon = R.drawable.emoji_good
            10 -> returnedIcon = R.drawable.emoji_love
            11 -> returnedIcon = R.drawable.emoji_tongue
        }

        return returnedIcon
    }

    /**
     * Holds the same table as getEmojiByInt, branch for branch. A change to one must be repeated
     * in the other, or list icons and picker results will disagree.
     */
    fun getEmojiForMainList(type: Int): Int {
        var returnedIcon = R.drawable.ic_emoticon_outline

        when (type) {
            1 -> returnedIcon = R.drawable.emoji_fine
            2 -> returnedIcon = R.drawable.emoji_happy
            3 -> returnedIcon = R.drawable.emoji_angry
            4 -> returnedIcon = R.drawable.emoji_sad
            5 -> returnedIcon = R.drawable.emoji_bad
            6 -> returnedIcon = R.drawable.emoji_wow
            7 -> returnedIcon = R.drawable.emoji_cry
            8 -> returnedIcon = R.drawable.emoji_glasses
            9 -> returnedIcon = R.drawable.emoji_good
            10 -> returnedIcon = R.drawable.emoji_love
            11 -> returnedIcon = R.drawable.emoji_tongue
        }

        return returnedIcon
    }
}

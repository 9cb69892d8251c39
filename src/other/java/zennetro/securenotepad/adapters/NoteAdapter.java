package zennetro.securenotepad.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.curioustechizen.ago.RelativeTimeTextView;

import zennetro.securenotepad.NoteArray;
import zennetro.securenotepad.R;
import zennetro.securenotepad.ShowEditActivity;
import zennetro.securenotepad.notification.NotifyModel;
import zennetro.securenotepad.utils.DBHelper;
import zennetro.securenotepad.utils.EnHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

import se.simbio.encryption.Encryption;

// класс для адаптера заметок
// здесь же происходит отображение всех заметок в главном активити приложения
public class NoteAdapter extends RecyclerView.Adapter<NoteAdapter.ViewHolder> implements Filterable {

    /**
     * notesRows is the caller's own list, not a copy, so filtering and the add, remove and edit
     * methods below change that list too.
     */
    private List<NoteArray> notesRows // список заметок для отображения
            , noteRowsBackup = new ArrayList<>(); // копия основного списка заметок для фильтрации

    private SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, MMMM d, HH:mm", Locale.getDefault());
    /**
     * This Calendar is captured once when the adapter is created. The reminder check below
     * compares against the time of binding instead.
     */
    private Calendar calendar = Calendar.getInstance();

    private Context context; // контекст активити
    private Encryption encryption; // для расшифровки заметок

    // класс для элементов списка заметок
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView noteName;
        RelativeTimeTextView date;
        ImageView noteType;
        LinearLayout noteNotifyContainer;
        TextView noteNotifyText;
        Drawable.ConstantState defaultBackground;

        ViewHolder(View itemView) { // получение и инициализация всех нужных для отображения заметки вьюх
            super(itemView);
            noteName = itemView.findViewById(R.id.note_name);
            date = itemView.findViewById(R.id.titleID);
            noteType = itemView.findViewById(R.id.note_type_icon);
            noteNotifyContainer = itemView.findViewById(R.id.note_notify);
            noteNotifyText = itemView.findViewById(R.id.note_notify_text);
            defaultBackground = itemView.getBackground() != null ? itemView.getBackground().getConstantState() : null;
        }
    }

    // конструктор
    // получение списка заметок, контекста
    // копирование списка заметок для фильтрации
    // получение класса для расшифровки
    public NoteAdapter(Context context, List<NoteArray> notesRows) {
        this.notesRows = notesRows;
        this.context = context;
        // The backup is a separate copy that filtering reads from. After notes change, it must be
        // refreshed through updateBackupArray or swapBackupedList, or a later search brings back
        // the old list.
        this.noteRowsBackup.addAll(notesRows);
        this.encryption = EnHelper.Companion.getEncryption();
    }

    // создание компонентов отображения заметок в приложении
    // ссылка на макет
    @NotNull
    @Override
    public NoteAdapter.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View noteListItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.notes_row, parent, false);
        return new ViewHolder(noteListItem);
    }

    // с помощью класса фильтрации находит заметки со схожим с запросом названием
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) { // формирует список результата поиска
                // A null constraint throws NullPointerException here.
                String charS = constraint.toString(); // преобразование запроса для поиска в строку
                List<NoteArray> filteredList = new ArrayList<>(); // список с результатом поиска

                // An empty query restores every note from the backup, which ends the search.
                if (charS.isEmpty()) // если запрос пустой добавляет в список результатов все заметки
                    filteredList.addAll(noteRowsBackup);
                else { // создание нового списка с заметками, в назании которых есть запрос поиска
                    // Titles are stored encrypted, so each one is decrypted before a
                    // case-insensitive substring match. Filter runs this on a worker thread.
                    for (NoteArray note : noteRowsBackup) {
                        // проверка вхождения в название заметки запроса поиска
                        if (encryption.decryptOrNull(note.getTitle()).toLowerCase().contains(charS.toLowerCase()))
                            filteredList.add(note);
                    }
                }

                FilterResults filterResults = new FilterResults(); // возврат списка с результатами поиска
                filterResults.values = filteredList;
                filterResults.count = filteredList.size();

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) { // обновление результатов отображения
                // Clearing and refilling keeps the same list object, so the caller's reference
                // shows the filtered result. Filter runs this on the UI thread.
                notesRows.clear();
                notesRows.addAll((List) results.values);
                notifyDataSetChanged();
            }
        };
    }

    // отображает заметки
    // добавление событий различным вьюхам для взаимодействия с заметкой
    @Override
    public void onBindViewHolder(@NotNull final ViewHolder holder, final int position) {
        // расшифровка названия заметки и форматирование его из html
        holder.noteName.setText(Html.fromHtml(encryption.decryptOrNull(notesRows.get(position).getTitle())));

        // установка даты заметки
        holder.date.setReferenceTime(Long.parseLong(notesRows.get(position).getDate()));

        // если цвет для заметки выбран, меняет цвет фона элемента
        if (notesRows.get(position).getColor() != null) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such
            // as one without a leading '#'.
            holder.itemView.setBackgroundColor(Color.parseColor(notesRows.get(position).getColor()));
        } else {
            holder.itemView.setBackgroundDrawable(holder.defaultBackground != null ? holder.defaultBackground.newDrawable() : null);
        }

        // установка изображения для каждого типа заметки
        switch (notesRows.get(position).getType()) {
            // Only types 0, 1 and 2 set an icon. Any other value leaves the view's current image.
            case 0:
                holder.noteType.setImageResource(R.drawable.ic_magnify);
                break;

            case 1:
                holder.noteType.setImageResource(R.drawable.ic_format_underline);
                break;

            case 2:
                holder.noteType.setImageResource(R.drawable.ic_format_italic);
                break;
        }

        // интент для запуска заметки для редактирования
        // данные передаются с активности в активность
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The context must be an Activity, because it is cast for startActivityForResult.
                // Request code 2 identifies this result.
                Intent intent = new Intent(context, ShowEditActivity.class);

                intent.putExtra("IS_NEW_NOTE", false);
                // The position is read at click time rather than taken from the bound position.
                // Items can shift through removeAt or addItemAt without this holder being rebound.
                intent.putExtra("SHOW_NOTE_ID", notesRows.get(holder.getAdapterPosition()).getId());
                intent.putExtra("TYPE", notesRows.get(holder.getAdapterPosition()).getType());

                // установка флага блокировки в исходное положение
                DBHelper.isLockedText = false;

                ((Activity)
                        context).startActivityForResult(intent, 2);

                // The custom slide transition is applied only on API 21 and above.
                if (Build.VERSION.SDK_INT >= 21) {
                    ((Activity) context)
                            .overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                }
            }
        });

        // проверяет, было ли установлено напоминание ранее
        // если напоминание установлено и время не истекло выводит контейнер с текстом напоминания
        long dateTime = notesRows.get(position).getNotificationTime();

        // A reminder is shown only if a time is set and it is still later than the current
        // time.
        if (NotifyModel.Companion.checkIsTimeSet(dateTime) && System.currentTimeMillis() < dateTime) {
            holder.noteNotifyContainer.setVisibility(View.VISIBLE);
            // The format gives the weekday, full month name, day and 24-hour time in the device
            // locale.
            holder.noteNotifyText.setText(dateFormat.format(new Date(dateTime)));
        } else
            holder.noteNotifyContainer.setVisibility(View.INVISIBLE);
    }

    // получение количества элементов в списке заметок
    @Override
    public int getItemCount() {
        return notesRows.size();
    }

    // заменяет резервную копию списка заметок переданным списком
    public void updateBackupArray(List<NoteArray> array) {
        noteRowsBackup.clear();
        noteRowsBackup.addAll(array);
    }

    // удаляет заметку из списка на указанной позиции
    public void removeAt(int position) {
        // Only the displayed list changes. The backup keeps the note until it is refreshed.
        notesRows.remove(position);
        notifyItemRemoved(position);
    }

    // добавляет заметку в конец списка
    public void addItem(NoteArray array) {
        notesRows.add(array);
        // The new note is last, so after adding a sixth note position 5 is inserted.
        notifyItemInserted(notesRows.size() - 1);
    }

    // замена заметки на указанной позиции
    public void editItem(NoteArray array, int position) {
        notesRows.set(position, array);
        notifyItemChanged(position);
    }

    // вставляет заметку на указанную позицию
    public void addItemAt(NoteArray array, int position) {
        notesRows.add(position, array);
        notifyItemInserted(position);
    }

    // возврашает id заметки из списка
    public String getItemRealId(int position) {
        return notesRows.get(position).getId();
    }

    // находит заметку в резервной копии списка и возвращает ее позицию там
    public int getItemRealPosition(int position) {
        // equals-based lookup returns the last match, or -1 if the note is not in the backup.
        return noteRowsBackup.lastIndexOf(notesRows.get(position));
    }

    // заменяет заметку в отображаемом списке без обновления отображения
    public void changeItemWhileSearch(NoteArray array, int pos) {
        // No notify call is made here, so the caller must refresh the view.
        notesRows.set(pos, array);
    }

    // возвращает заметку
    public NoteArray getItem(int position) {
        return notesRows.get(position);
    }

    // создает резервную копию списка заметок
    public void swapBackupedList() {
        // During an active search, this backup holds only the notes that matched.
        noteRowsBackup.clear();
        noteRowsBackup.addAll(notesRows);
    }
}

/*
 * A RecyclerView adapter that inflates one layout for every ordinary row and passes each row's
 * item from items to the overridable bindItem hook. Row holders are built by reflection: the
 * runtime class's generic superclasses are scanned for a BaseViewHolder subtype, and a plain
 * BaseViewHolder is used when none is found or construction fails. Header, footer, empty and
 * loading view types are made full-width in grid and staggered layouts and are skipped during
 * binding.
 */
package app.facelist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.lang.reflect.GenericSignatureFormatError
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.MalformedParameterizedTypeException
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import recycler.diff.RecognitionResult

abstract class BaseQuickListAdapter(val layoutResId: Int): RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * Read by position during binding; setItems swaps the whole reference instead of copying, so
     * the list passed in stays shared with the caller.
     */
    var items:List<Any?> = ArrayList()
    private val emptyViews: LinkedHashSet<View> = LinkedHashSet<View>()
    private val emptyViewsForFooter: LinkedHashSet<View> = LinkedHashSet<View>()
    var differ: RecognitionResult? = null

    // fixed views are never set up in this adapter
    private lateinit var mHeaderLayout: View
    private lateinit var mFooterLayout: View
    private lateinit var mEmptyLayout: View
    private val mLoadMoreView: View? = null

    /**
     * Ids equal the adapter position, so an item's id changes whenever it moves to another
     * position.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        val manager = recyclerView.layoutManager

        if (manager is GridLayoutManager) {
            val layoutManager = manager
            // The previous lookup is kept so ordinary rows still get the span size it assigned;
            // with spanCount 3 a header takes all 3 spans while a normal row keeps the old value.
            val wrapper = manager.spanSizeLookup

            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // 头部和尾部宽度占满
                    return when (getItemViewType(position)) {
                        LOADING_VIEW, HEADER_VIEW, EMPTY_VIEW, FOOTER_VIEW -> layoutManager.spanCount
                        else -> wrapper.getSpanSize(position)
                    }
                }
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
    }

    /**
     * This is the staggered-grid counterpart of the span lookup: special rows are flagged
     * full-span when they are attached to the window.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        val type = holder.itemViewType

        if (type == EMPTY_VIEW || type == HEADER_VIEW || type == FOOTER_VIEW || type == LOADING_VIEW) {
            setFullSpan(holder)
        }
    }

    private fun setFullSpan(holder: RecyclerView.ViewHolder) {
        if (holder.itemView.layoutParams is StaggeredGridLayoutManager.LayoutParams) {
            val params = holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
            params.isFullSpan = true
        }
    }

    /**
     * The four special types map to the fixed views; every other viewType inflates layoutResId
     * with attachToRoot false, because RecyclerView adds the row to the parent itself.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): BaseViewHolder {
        val baseViewHolder: BaseViewHolder?

        when (viewType) {
            EMPTY_VIEW -> return BaseViewHolder(mEmptyLayout)
            HEADER_VIEW -> return BaseViewHolder(mHeaderLayout)
            FOOTER_VIEW -> return BaseViewHolder(mFooterLayout)
            LOADING_VIEW -> return BaseViewHolder(mLoadMoreView!!)
        }

        val view = LayoutInflater.from(parent.context)
            .inflate(layoutResId, parent, false)

        baseViewHolder = getGenericBaseViewHolder(view)

        return baseViewHolder
    }

    /**
     * Scans from the runtime class up through each superclass and takes the first generic type
     * argument that is BaseViewHolder or a subclass of it. When that argument is itself
     * parameterized, its raw class is used.
     */
    fun getGenericBaseViewHolder(view: View): BaseViewHolder {
        var genericBase: Class<*>? = null
        var temp: Class<*>? = javaClass

        while (genericBase == null && temp != null) {
            try {
                val t = temp.genericSuperclass
                if (t is ParameterizedType) {
                    val arguments = t.actualTypeArguments

                    for (argument in arguments) {
                        if (argument is Class<*>) {
                            if (BaseViewHolder::class.java.isAssignableFrom(argument)) {
                                genericBase = argument
                                break
                            }
                        } else if (argument is ParameterizedType) {
                            val rawType: Type? = (argument as ParameterizedType).rawType
                            if (rawType is Class<*>) {
                                if (BaseViewHolder::class.java.isAssignableFrom(rawType)) {
                                    genericBase = rawType
                                    break
                                }
                            }
                        }
                    }
                }
            } catch (e: GenericSignatureFormatError) {
                // A malformed or missing generic signature only skips this class; the scan goes on
                // with its superclass.
                e.printStackTrace()
            } catch (e: TypeNotPresentException) {
                e.printStackTrace()
            } catch (e: MalformedParameterizedTypeException) {
                e.printStackTrace()
            }

            temp = temp.superclass
        }

        var holder: BaseViewHolder? = null

        // 泛型擦除会导致genericBase为null，此时直接 new BaseViewHolder()
        if (genericBase == null) {
            holder = BaseViewHolder(view)
        } else {
            val holderClass: Class<*> = genericBase

            try {
                // A non-static member class needs its enclosing instance as the first constructor
                // argument, so that constructor is looked up with this adapter's runtime class
                // followed by View.
                if (holderClass.isMemberClass && !Modifier.isStatic(holderClass.modifiers)) {
                    val constructor = holderClass.getDeclaredConstructor(javaClass, View::class.java)

                    constructor.setAccessible(true)

                    holder = constructor.newInstance(this, view) as BaseViewHolder
                } else {
                    val constructor = holderClass.getDeclaredConstructor(View::class.java)

                    constructor.setAccessible(true)

                    holder = constructor.newInstance(view) as BaseViewHolder
                }
            } catch (e: NoSuchMethodException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InstantiationException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            }
        }

        // Any reflection failure leaves holder null, so the row falls back to a plain
        // BaseViewHolder instead of failing.
        return holder ?: BaseViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        // An empty payload list means a full bind, which goes through the two-argument overload
        // and on to bindItem.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            val viewType = holder.itemViewType
            when (viewType) {
                LOADING_VIEW, HEADER_VIEW, EMPTY_VIEW, FOOTER_VIEW -> return

                else -> {}
            }
            // partial updates only look the item up, nothing is rebound
            items[position]
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder.itemViewType) {
            LOADING_VIEW, HEADER_VIEW, EMPTY_VIEW, FOOTER_VIEW -> return

            else -> {}
        }

        val item = items[position]

        bindItem(holder, position, item)
    }

    /**
     * Hook for subclasses; it does nothing by default, so rows show the inflated layout unchanged.
     */
    open fun bindItem(holder: BaseViewHolder, position: Int, item: Any?) {}

    fun setItems(items:ArrayList<Any?>?){
        // Passing the same list instance again returns without notifying, even if its contents
        // were changed in place.
        if (items === this.items) {
            return
        }

        // A null argument becomes an empty list, which clears the adapter.
        this.items = (items ?: ArrayList()) as List<Any?>

        notifyDataSetChanged()
    }

    /**
     * Wraps the callback in an AsyncDifferConfig and gives it, with this adapter, to a new
     * RecognitionResult stored in differ, replacing any earlier one; setItems does not go through
     * it.
     */
    fun setItemDiffCallback(callback: DiffUtil.ItemCallback<Any>) {
        val config = AsyncDifferConfig.Builder(callback).build()
        differ = RecognitionResult(this, config)
    }

    companion object {
        /**
         * View-type ids for the special rows. They differ from 0, the type RecyclerView.Adapter
         * reports for every position unless getItemViewType is overridden.
         */
        const val HEADER_VIEW = 0x10000111
        const val LOADING_VIEW = 0x10000222
        const val FOOTER_VIEW = 0x10000333
        const val EMPTY_VIEW = 0x10000555
    }
}

package com.s52.ahorra.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.s52.ahorra.MisAjustes;
import com.s52.ahorra.entity.AhorroDeDesafio;
import com.s52.ahorra.entity.Desafio;
import com.s52.ahorra.repository.AhorroDeDesafioRepo;
import com.s52.ahorra.repository.DesafioRepo;

import java.util.List;

/**
 * Esta clase será el intermediario entre el repositorio y la vista
 */
public class MainActivityViewModel extends AndroidViewModel {

    DesafioRepo desafioRepo;
    AhorroDeDesafioRepo ahorroDeDesafioRepo;

    LiveData<List<Desafio>> desafiosList;

    /**
     * Holds the current list filter. It is initialised before desafiosList is built so that the
     * first observer gets a query for the saved setting.
     */
    private MutableLiveData<Integer> transcurriendoFinalizados = new MutableLiveData<Integer>() ;

    public MainActivityViewModel(Application application){
        super(application);
        desafioRepo = new DesafioRepo(application);
        ahorroDeDesafioRepo = new AhorroDeDesafioRepo(application);

        // setValue must run on the main thread; ViewModel constructors normally run there.
        transcurriendoFinalizados.setValue(MisAjustes.vistaVistaPrincipal(application.getApplicationContext()));

        // La lista de desafíos se vuelve a consultar cada vez que cambia el filtro
        desafiosList = Transformations.switchMap(
                transcurriendoFinalizados,
                input -> desafioRepo.obtenerDesafiosFiltro(input)
        );
    }


    /**
     * Calling this with the same value still triggers a new query through switchMap. setValue also
     * requires the main thread, so background callers would need postValue.
     */
    public void setFiltro(Integer transcurriendoFinalizados) {
        this.transcurriendoFinalizados.setValue(transcurriendoFinalizados);
    }


    /**
     * Obtiene la lista de desafíos según el filtro actual
     * @return Una lista con los desafíos filtrados
     */
    public LiveData<List<Desafio>> obtenerDesafios(){
        // The same LiveData instance is returned on every call, so observers do not need to
        // resubscribe when the filter changes.
        return desafiosList;
    }

    /**
     * Actualiza el desafío en la DB
     */
    public void actualizar(Desafio desafio){
        desafioRepo.actualizar(desafio);
    }

    /**
     * Obtiene el desafío con un idDesafio en específico
     * @param idDesafio El id del desafío a obtener
     * @return El objeto desafio
     */
    public Desafio obtenerDesafio(long idDesafio){
        return desafioRepo.obtenerDesafio(idDesafio);
    }

    /**
     * Obtiene el nombre con un idDesafio en específico
     * @param idDesafio El id del desafío a obtener
     * @return Nombre en formato String del desafío con el id idDesafio
     */
    public String obtenerNombre(long idDesafio){
        return desafioRepo.obtenerNombre(idDesafio);
    }

    /**
     * Obtiene el id del desafío al que pertenece un ahorro
     * @param idAhorro El id del ahorro
     * @return Id de tipo long indicando el idDesafio
     */
    public long obtenerIdDesafio(long idAhorro){
        return ahorroDeDesafioRepo.obtenerIdDesafio(idAhorro);
    }


    /**
     * fechaActual is passed to the repository unchanged, so it must use the same date format as
     * the stored savings.
     */
    public int numeroDePeriodosFaltantes(long idDesafio, String fechaActual){
        return ahorroDeDesafioRepo.numeroDePeriodosFaltantes(idDesafio,fechaActual);
    }

    public int numeroDePeriodos(long idDesafio){
        return ahorroDeDesafioRepo.numeroDePeriodos(idDesafio);
    }


    /**
     * Obtiene una lista de cantidades de tipo String acumuladas
     * @param idDesafio El id del desafío que se desea obtener los datos
     * @return Lista del tipo String de cantidades acumuladas
     */
    public List<String> cantidadesAcumuladas(long idDesafio){
        // Returns a snapshot list rather than LiveData, so the caller must call it again after any
        // change to the savings.
        return ahorroDeDesafioRepo.cantidadesAcumuladas(idDesafio);
    }


    public AhorroDeDesafio obtenerAhorroDeDesafioActualPeriodicidadDiaria(long idDesafio, String fechaActual){
        return ahorroDeDesafioRepo.obtenerAhorroDeDesafioActualPeriodicidadDiaria(idDesafio, fechaActual);
    }


    public AhorroDeDesafio obtenerAhorroDeDesafioActual(long idDesafio, String fechaActual){
        return ahorroDeDesafioRepo.obtenerAhorroDeDesafioActual(idDesafio,fechaActual);
    }

    public AhorroDeDesafio obtenerPrimerAhorroDeDesafio(long idDesafio){
        return ahorroDeDesafioRepo.obtenerPrimerAhorroDeDesafio(idDesafio);
    }

    public AhorroDeDesafio obtenerUltimoAhorroDeDesafio(long idDesafio){
        return ahorroDeDesafioRepo.obtenerUltimoAhorroDeDesafio(idDesafio);
    }

}

/*
 * Exposes one challenge's data to a screen by forwarding each call to one of two repositories: one
 * for challenges and one for their savings entries. Both repositories are built from the
 * Application in the constructor and live as long as the ViewModel. The only state kept here is
 * the savings-list LiveData, which is created on the first request and then reused. Every other
 * method is a one-line pass-through that returns the repository result unchanged.
 */
package com.s52.ahorra.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.s52.ahorra.entity.AhorroDeDesafio;
import com.s52.ahorra.entity.Desafio;
import com.s52.ahorra.repository.AhorroDeDesafioRepo;
import com.s52.ahorra.repository.DesafioRepo;

import java.util.List;

public class AhorrosDeDesafioViewModel extends AndroidViewModel {

    /**
     * Both repositories are created in the constructor, and every method below reads them, so
     * neither is null after construction.
     */
    DesafioRepo desafioRepo;
    AhorroDeDesafioRepo ahorroDeDesafioRepo;

    /**
     * This stays null until obtenerListaAhorros first runs. After that it holds the LiveData
     * returned for the first idDesafio passed in.
     */
    LiveData<List<AhorroDeDesafio>> listaAhorroDeDesafio;

    public AhorrosDeDesafioViewModel(Application application) {
        super(application);
        desafioRepo = new DesafioRepo(application);
        ahorroDeDesafioRepo = new AhorroDeDesafioRepo(application);
    }


    /**
     * Devuelve la lista de ahorros del desafío; se carga solo la primera vez
     */
    public LiveData<List<AhorroDeDesafio>> obtenerListaAhorros(long idDesafio){
        // The null check means the query runs only once. If a caller asks for id 5 and then id 7,
        // both calls return the LiveData for 5, so observers keep seeing the first challenge's
        // savings for the lifetime of this ViewModel.
        if(listaAhorroDeDesafio == null){
            inializarListaAhorroDeDesafio(idDesafio);
        }
        return listaAhorroDeDesafio;
    }

    /**
     * Only obtenerListaAhorros calls this, and only when the field is still null. It stores
     * whatever the repository returns without checking it.
     */
    private void inializarListaAhorroDeDesafio(long idDesafio){
        listaAhorroDeDesafio = ahorroDeDesafioRepo.obtenerAhorrosDeDesafio(idDesafio);
    }

    public void actualizarDesafio(Desafio desafio){
        desafioRepo.actualizar(desafio);
    }

    public void eliminarDesafio(Desafio desafio){
        desafioRepo.eliminar(desafio);
    }

    public Desafio obtenerDesafio(long idDesafio){
        return desafioRepo.obtenerDesafio(idDesafio);
    }

    public String obtenerNombre(long idDesafio){
        return desafioRepo.obtenerNombre(idDesafio);
    }

    public int obtenerColor(long idDesafio){
        return desafioRepo.obtenerColor(idDesafio);
    }

    /**
     * fechaActual goes to the repository as the same String. No parsing or validation happens
     * here, so its format is whatever the repository query expects.
     */
    public AhorroDeDesafio obtenerPrimerAhorroDeDesafioAtrasadoPeriodicidadDiaria(long idDesafio, String fechaActual){
        return ahorroDeDesafioRepo.obtenerPrimerAhorroDeDesafioAtrasadoPeriodicidadDiaria(idDesafio,fechaActual);
    }

    public AhorroDeDesafio obtenerPrimerAhorroDeDesafioAtrasado(long idDesafio, String fechaActual){
        return ahorroDeDesafioRepo.obtenerPrimerAhorroDeDesafioAtrasado(idDesafio,fechaActual);
    }

    public AhorroDeDesafio obtenerAhorroDeDesafioActualPeriodicidadDiaria(long idDesafio, String fechaActual){
        return ahorroDeDesafioRepo.obtenerAhorroDeDesafioActualPeriodicidadDiaria(idDesafio, fechaActual);
    }

    public void actualizarAhorroDeDesafio(AhorroDeDesafio ahorroDeDesafio){
        ahorroDeDesafioRepo.actualizar(ahorroDeDesafio);
    }


    public AhorroDeDesafio obtenerAhorroDeDesafio(long idAhorroDeDesafio){
        return ahorroDeDesafioRepo.obtenerAhorroDeDesafio(idAhorroDeDesafio);
    }

    public AhorroDeDesafio obtenerPrimerAhorroDeDesafio(long idDesafio){
        return ahorroDeDesafioRepo.obtenerPrimerAhorroDeDesafio(idDesafio);
    }

    public AhorroDeDesafio obtenerUltimoAhorroDeDesafio(long idDesafio){
        return ahorroDeDesafioRepo.obtenerUltimoAhorroDeDesafio(idDesafio);
    }

    public AhorroDeDesafio obtenerAhorroDeDesafioActual(long idDesafio, String fechaActual){
        return ahorroDeDesafioRepo.obtenerAhorroDeDesafioActual(idDesafio,fechaActual);
    }

    /**
     * Amounts and dates come back from the repository as Strings and are not converted or
     * formatted here.
     */
    public String obtenerAhorroTotal(long idDesafio) {return desafioRepo.obtenerAhorroTotal(idDesafio);};

    public String obtenerFechaInicio(long idDesafio) {return desafioRepo.obtenerFechaInicio(idDesafio); };

    public String obtenerFechaFin(long idDesafio) { return desafioRepo.obtenerFechaFin(idDesafio); }

    public String obtenerRutaFoto(long idDesafio){ return desafioRepo.obtenerRutaFoto(idDesafio); }

    public int obtenerPeriodicidad(long idDesafio){ return desafioRepo.obtenerPeriodicidad(idDesafio); }

    /**
     * The return type is a plain List rather than LiveData, so the caller gets a single snapshot
     * and no later updates.
     */
    public List<String> cantidadesAcumuladas(long idDesafio) { return ahorroDeDesafioRepo.cantidadesAcumuladas(idDesafio); };


}
